/*
 * Shows a full-screen camera scanner and returns the first QR code it reads to the calling
 * activity as the "QR_CODE" extra with RESULT_OK. The camera runs only between onResume and
 * onPause, and the result handler is set again on each resume.
 */
package com.briralix.ui.joinZone

import android.content.Intent
import android.os.Bundle

import com.briralix.ui.MLAppCompatActivity
import com.briralix.utils.logToConsole
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

import me.dm7.barcodescanner.zxing.ZXingScannerView

class QrScannerActivity: MLAppCompatActivity(), ZXingScannerView.ResultHandler {

    private var mScannerView: ZXingScannerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mScannerView = ZXingScannerView(this)
        setContentView(mScannerView)
    }

    override fun onResume() {
        super.onResume()
        mScannerView!!.setResultHandler(this)
        mScannerView!!.startCamera()
    }

    override fun onPause() {
        super.onPause()
        mScannerView!!.stopCamera()
    }

    override fun handleResult(rawResult: Result?) {
        rawResult?.let {
            logToConsole(this, "TEXT: ${it.text}")
            // Codes of other formats are only logged and do not finish the screen.
            if (it.barcodeFormat == BarcodeFormat.QR_CODE) {
                val returnIntent = Intent()
                returnIntent.putExtra("QR_CODE", rawResult.text)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }
    }
}
