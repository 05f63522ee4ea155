#!/bin/bash
# Unpacks the AAR dependencies: their classes join target/classes, their res/ dirs go to aapt,
# which writes R.java for the app and each library package and the resource apk Robolectric reads.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for a in $t/aar/*.aar; do
  n=$t/lib/$(basename "$a" .aar)
  mkdir -p "$n"; unzip -qo "$a" -d "$n"
  [ -f "$n/classes.jar" ] && { unzip -qo "$n/classes.jar" -d $t/classes -x 'META-INF/*' || [ $? -eq 11 ]; }
  [ -d "$n/res" ] && res+=(-S "$n/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ ${extra:+--extra-packages $extra}
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalralin.collagemaker
P
