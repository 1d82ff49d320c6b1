#!/bin/bash
# usage: android-prep.sh <basedir> <builddir>
# Unzips the AARs that maven-dependency-plugin copied, puts their classes into target/classes,
# runs Debian's aapt for R.java and the resource APK, and writes Robolectric's test_config.properties.
set -euo pipefail
BASE="$1"; OUT="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST="$BASE/src/main/AndroidManifest.xml"
AARS="$OUT/aars"; GEN="$OUT/generated-sources/r"; CLASSES="$OUT/classes"
rm -rf "$AARS" "$GEN"; mkdir -p "$AARS" "$GEN" "$CLASSES"
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of "$MANIFEST")
SARGS=(-S "$BASE/src/main/res")
PKGS=()
shopt -s nullglob
for f in "$OUT"/aar-files/*.aar; do
  d="$AARS/$(basename "$f" .aar)"
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$CLASSES"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then SARGS+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(pkg_of "$d/AndroidManifest.xml")
    if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then PKGS+=("$p"); fi
  fi
done
# AARs in provided scope: classes only (compile and test class path), no resources, no R
for f in "$OUT"/aar-classes-only/*.aar; do
  d="$AARS/classes-only/$(basename "$f" .aar)"
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$CLASSES"
  done
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${SARGS[@]}" -A "$BASE/src/main/assets" -I "$FRAMEWORK" \
  -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$OUT/resources.ap_"
CFG="$OUT/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
