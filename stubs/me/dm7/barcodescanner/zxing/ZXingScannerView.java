// Stand-in for the dm7 ZXing scanner (not served here): the camera scanner view, without a camera.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.Result;

/**
 * An empty view that never scans by itself; startCamera/stopCamera only mark the preview as
 * running. A test hands a decoded result in with {@link #simulateScan(Result)}.
 */
public class ZXingScannerView extends FrameLayout {

    /** Gets each decoded code. */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean cameraStarted;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    public boolean isCameraStarted() {
        return cameraStarted;
    }

    /**
     * Test hook: delivers result to the handler as a scan would, while the camera is started.
     * Returns whether it was delivered.
     */
    public boolean simulateScan(Result result) {
        // The library stops the preview after each result until resumeCameraPreview is called;
        // here repeated calls keep delivering.
        if (!cameraStarted || resultHandler == null) {
            return false;
        }
        resultHandler.handleResult(result);
        return true;
    }
}
