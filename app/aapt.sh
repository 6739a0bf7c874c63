#!/bin/bash
# Makes R (com.selrira.consors.R and each library's R) and the resources apk with Debian's aapt, from the
# manifest, src/main/res, src/main/assets and the unpacked AARs' res, linked against Android's framework-res.apk;
# writes test_config.properties so that Robolectric loads that apk.
set -e
root=$1 libs=$2
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S "$root/src/main/res")
pkgs=()
for d in "$libs"/aar-unpacked/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf generated-sources/r && mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J generated-sources/r -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.selrira.consors
PROPS
