#!/usr/bin/env bash
# Debian's aapt over the app's res/ and each AAR's res/: writes R.java of every R package that the code
# and the AARs import (-J) and the resource file that Robolectric loads (-F).
set -e
cd "$(dirname "$0")/.."
out=app/target
mkdir -p $out/generated-sources/r
res=()
pkgs=(com.belmeto.sdk com.belmeto.app com.seltatra.paymentgateway com.ccpp.my2c2psdk)
for d in target/aar/*; do
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2))
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r -F $out/resources.ap_ \
  --extra-packages $(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
