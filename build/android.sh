#!/usr/bin/env bash
# The Android part of the Maven build (generate-sources): puts each unpacked AAR's classes on the
# class path, packages the app's and the libraries' resources with Debian's aapt, pinning the ids of
# the given R.java files, and tells Robolectric where the manifest and resources are.
# Usage: android.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
target=$PWD/target

# 1. AAR classes (and their libs/*.jar) into target/classes, which is on every class path.
mkdir -p "$target/classes"
if [ ! -f "$target/aars.stamp" ] || [ pom.xml -nt "$target/aars.stamp" ]; then
  rm -rf "$target/aars" && mkdir -p "$target/aars"
  for aar in "$target"/aar-files/*.aar; do
    unzip -qo "$aar" -d "$target/aars/$(basename "$aar" .aar)"
  done
  for jar in "$target"/aars/*/classes.jar "$target"/aars/*/libs/*.jar; do
    # -n: where a -ktx artifact repeats a class of its newer base artifact, the base (first) one stays.
    [ -f "$jar" ] && (cd "$target/classes" && unzip -qn "$jar")
  done
  touch "$target/aars.stamp"
fi

# 2. Resources.
python3 build/prepare_res.py "$target"
gen=$target/aapt-gen
rm -rf "$gen"
mkdir -p "$gen" "$target/assets"
mapfile -t libargs < "$target/aapt-args"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$target/manifest/AndroidManifest.xml" -I "$framework" \
  -S "$target/res-public" -S src/main/res "${libargs[@]}" \
  -A "$target/assets" -J "$gen" -F "$target/resources.ap_"
# The given R classes of these two packages are the compiled ones.
rm -f "$gen/com/ralrimex/indaevents/R.java" "$gen/androidx/cardview/R.java"
rm -rf "$target/generated-sources/aapt"
mkdir -p "$target/generated-sources"
mv "$gen" "$target/generated-sources/aapt"

# 3. Robolectric finds the binary resources through this file on the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$target/manifest/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.ralrimex.indaevents
EOF
