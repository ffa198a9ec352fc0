#!/bin/bash
# app/aapt.sh AARS_DIR OUT_DIR  (run from the repository root)
# Compiles src/main/res merged with the res/ of every unpacked AAR, writes R.java for the app
# package, for com.garnetec.core and for every library package that has resources (non-empty
# R.txt) except androidx.cardview, whose R.java the sources hold (its ids are pinned by
# res/values/public.xml), and packages the resources (+ compiled manifest) into
# OUT_DIR/resources.ap_ for Robolectric.
set -euo pipefail
AARS=$1 OUT=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
args=(-S src/main/res) pkgs=(com.garnetec.core)
for d in "$AARS"/*; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$p" = androidx.cardview ] || pkgs+=("$p")
  fi
done
rm -rf "$OUT/r" && mkdir -p "$OUT/r"
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$OUT/r" -F "$OUT/resources.ap_"
