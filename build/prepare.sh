#!/usr/bin/env bash
# Runs at generate-sources (pom.xml): takes the AAR libraries apart, makes R and the resources apk
# with Debian's aapt 1, and links the sources that the build compiles into target/included-src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Each AAR: its classes into target/classes, its res and manifest under target/aar/<name>.
mkdir -p $T/aar $T/classes
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar/$name
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
  done
  if [ -d "$d/res" ]; then
    # aapt 1 (API 29) can't read these: API 30+ folders, <id> elements, a format on android: attrs,
    # percent dimens, and @id/ names defined in another file.
    rm -rf "$d"/res/*-v3[0-9]*
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<id name="([^"]*)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
      s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
      s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g;
      s/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  touch "$d/.done"
done

# 2. android:lStar (API 31) for core 1.7+, which API 29's framework lacks.
L=$T/lstar
if [ ! -f $L/lstar.apk ]; then
  mkdir -p $L/res/values
  echo '<manifest package="android"/>' > $L/AndroidManifest.xml
  cat > $L/res/values/public.xml <<'X'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
X
  aapt package -f -x -M $L/AndroidManifest.xml -S $L/res -I $FRAMEWORK -F $L/lstar.apk
fi

# 3. R for the app and every library package, and the resources apk Robolectric loads.
res_args=(-S src/main/res)
pkgs=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# AnyChart is a stand-in (stubs/) whose R the binding classes read, as for a library in the app.
pkgs+=(com.anychart)
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK -I $L/lstar.apk \
  "${res_args[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_ 2>&1 | { grep -v -e '^ResourceType W' -e '^nothing matches overlay' || true; }
mkdir -p $T/classes/com/android/tools
# The manifest too: Robolectric registers its receivers (the widget provider among them) as Android does.
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\n" "$(pwd)/$T/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties

# 4. The sources the build compiles: the first commit's files less build/excluded.txt, and stubs/.
rm -rf $T/included-src; mkdir -p $T/included-src
# The ObjectBox stand-in's classes (profile objectbox-standin) would shadow the real jar's: remade each build.
rm -rf $T/classes/io/objectbox
( cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' ) | sort \
  | comm -23 - <(grep -v '^#' build/excluded.txt | sed '/^$/d' | sort) | while read -r f; do
  mkdir -p "$T/included-src/$(dirname "$f")"
  ln -s "$(pwd)/src/main/java/$f" "$T/included-src/$f"
done
if [ -d stubs ]; then
  ( cd stubs && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' ) | while read -r f; do
    mkdir -p "$T/included-src/$(dirname "$f")"
    ln -s "$(pwd)/stubs/$f" "$T/included-src/$f"
  done
fi
