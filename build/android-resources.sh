#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks every AAR dependency, puts its classes on the class path
# (target/classes; Robolectric's androidx.test AARs on the test class path) and builds R and the resource apk
# with Debian's aapt. Robolectric finds both through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD/target
rm -rf "$base/aar" "$base/generated-sources/r"
mkdir -p "$base/aar" "$base/classes" "$base/test-classes/com/android/tools" "$base/generated-sources/r"
res=() packages=()
for aar in "$base"/aars/*/*.aar; do
  dir=$base/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  out=$base/classes
  case $dir in */androidx.test.*) out=$base/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*'; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$base/generated-sources/r" -F "$base/resources.ap_" --extra-packages "$extra"
cat > "$base/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$base/resources.ap_
android_custom_package=com.mivania.CleanAssistant
PROPS
