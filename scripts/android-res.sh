#!/usr/bin/env bash
# Android build step that Maven lacks: unpacks each AAR that copy-dependencies put in <build>/aars
# (its classes go to <build>/classes, where javac and surefire see them), then aapt makes R.java for
# the app, the face/fingerprint module and each library, and the resource package that Robolectric
# loads (named in com/android/tools/test_config.properties on the test class path).
set -euo pipefail
out=$1
fw=/usr/share/android-framework-res/framework-res.apk
libs=$out/aar-unpacked
rm -rf "$libs" "$out/generated-sources/r"
mkdir -p "$libs" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=()
pkgs=net.belterio.facefingerprint
for aar in "$out"/aars/*.aar; do
    d=$libs/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt v1 reads no <id name="x"/> in values files
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
        pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets -I "$fw" \
    -J "$out/generated-sources/r" -F "$out/app.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$out" && pwd)/app.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.edu.eduapp
PROPS
