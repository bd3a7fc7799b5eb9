#!/usr/bin/env bash
# Android packaging steps that Maven cannot do itself, run by exec-maven-plugin in generate-sources:
# unpacks the AARs that maven-dependency-plugin copied (their classes onto the class paths), builds
# R and the binary resource package with Debian's aapt, and writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# unpack <aar> <classes dir>
unpack() {
  local dir="$T/aar/$(basename "$1" .aar)"
  mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF'
  done
  true
}

for aar in "$T"/aar-main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar-test/*.aar; do
  [ -e "$T/aar-main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

res_dirs=()
packages=()
for dir in "$T"/aar/*/; do
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ]; then
    # aapt v1 and the API-29 framework: <id name> becomes <item type="id">; lStar (API 31) goes.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#[[:space:]]android:lStar="[^"]*"##g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
    res_dirs+=(-S "$dir/res")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.oblatia.translate' | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  --custom-package com.oblatia.translate --extra-packages "$extra" \
  -F "$T/resources.ap_"

# androidx.core still reads ColorStateListItem_android_lStar: point it at the lStar index.
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
  's#^([[:space:]]*public static final int ColorStateListItem_lStar=([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar=\2;#' {} +

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_custom_package=com.oblatia.translate
EOF
