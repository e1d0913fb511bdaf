#!/bin/bash
# Called by Maven (generate-sources): puts the AARs' classes on the class path, has Debian's aapt
# make R for the app, the AndroidX packages and anthropic.trueguide, and writes the resource
# package and the config through which Robolectric finds it.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aar-res
RES="-S src/main/res"
PKGS="anthropic.trueguide"
for aar in $T/aars/*.aar; do
  d=$T/aar-res/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "../../../$aar" AndroidManifest.xml res classes.jar)
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../../$d/classes.jar")
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=anthropic.trueguide.smartcity.businessman
P
