#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR (classes into target/classes, res/ for aapt;
# those only the tests use into target/test-classes),
# makes R for the app's R packages and every AAR's package with one aapt run, and tells
# Robolectric where the resulting resources, manifest and assets are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/aar $T/aar-classes $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
R_PACKAGES="com.ks.kaishustory.app:com.example.physical_ecommerce:com.ks.kaishustory.homepage:com.ks.kaishustory.login:com.ks.kaishustory.coursepage:com.ks.kaishustory.edenpage:com.ks.cityselector:com.ks.ks_base:com.ks.kaistory.providercenter:com.sobot.chat"
# an AAR list unlike the one unpacked last time: unpack all anew
if [ "$(ls $T/aars $T/test-aars 2>/dev/null)" != "$(cat $T/aar/.list 2>/dev/null)" ]; then
  rm -rf $T/aar $T/aar-classes $T/test-aar
  mkdir -p $T/aar $T/aar-classes
fi
res_args=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/aar-classes
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d $T/aar-classes; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    R_PACKAGES="$R_PACKAGES:$pkg"
  fi
done
# AARs that only the tests use (Robolectric's androidx.test parts): classes onto the test class path
for aar in $T/test-aars/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] && continue
  dir=$T/test-aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" $T/test-classes
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/test-classes
    rm -rf $T/test-classes/META-INF
  fi
done
ls $T/aars $T/test-aars > $T/aar/.list
rm -rf $T/aar-classes/META-INF
cp -r $T/aar-classes/. $T/classes/
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" --extra-packages "$R_PACKAGES" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
top=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.ks.kaishustory
PROPS
