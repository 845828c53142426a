#!/bin/bash
# Called by the pom (exec-maven-plugin, phase generate-sources), after maven-dependency-plugin has copied
# every AAR to target/aars/main/*.aar (compile scope) and target/aars/test/*.aar (test scope).
#  0. unzips each AAR to target/android-prep/aar-{main,test}/<name>/
#  1. puts classes.jar (+ libs/*.jar) of each AAR into target/classes resp. target/test-classes
#  2. runs Debian's aapt once over app res + all AAR res: R.java for the app and every AAR package,
#     and target/resources.ap_ (binary resources for Robolectric)
#  3. writes com/android/tools/test_config.properties (what AGP writes) into target/test-classes
#  4. copies src/main/java less the files named in build-tools/not-built.txt to target/src-build, which the
#     pom compiles (the Kotlin plugin has no excludes)
# The manifest given to aapt/Robolectric is src/main/AndroidManifest.xml merged with all AAR manifests
# (build-tools/ManifestMerge.java, JDK only), like AGP's merged manifest (ComponentActivity of ui-test-manifest,
# androidx.startup provider, ...).
# usage: android-prep.sh <basedir> <buildDir> <appPackage> <java.home> [framework-res.apk]
set -euo pipefail
BASE=$1; T=$2; APP_PKG=$3; JAVA=$4/bin/java; FW=${5:-/usr/share/android-framework-res/framework-res.apk}
AARS=$T/aars
GEN=$T/generated-sources/r
W=$T/android-prep
rm -rf "$GEN" "$W"; mkdir -p "$GEN" "$W" "$T/classes" "$T/test-classes"

command -v aapt >/dev/null || { echo "aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "framework-res.apk not found: $FW" >&2; exit 1; }

# 0./1. unzip AARs; AAR classes -> class output dirs
for scope in main test; do
  mkdir -p "$W/aar-$scope"
  [ -d "$AARS/$scope" ] || continue
  for a in "$AARS/$scope"/*.aar; do
    [ -f "$a" ] || continue
    unzip -q -o "$a" -d "$W/aar-$scope/$(basename "$a" .aar)"
  done
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for d in "$W/aar-$scope"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
    done
  done
  rm -rf "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class" "$dest"/META-INF/versions/*/module-info.class
done

# 2. resources. Copy each AAR res dir (only AARs with a non-empty R.txt have resources) and
#    rewrite <id name="x"/> (aapt2-only syntax) to <item name="x" type="id"/> for the old aapt.
S_ARGS=(); PKGS=()
for d in "$W"/aar-main/*/ "$W"/aar-test/*/; do
  [ -d "${d}res" ] && [ -s "${d}R.txt" ] || continue
  n=$(basename "$d")
  cp -r "${d}res" "$W/res-$n"
  { grep -rlE '<id name=' "$W/res-$n" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g'
  S_ARGS+=(-S "$W/res-$n")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
done

# Android 10's framework-res.apk lacks the public resources added in API 30-35 (androidx.core uses android:lStar,
# API 31). build-tools/framework-supplement (generated once by gen-framework-supplement.sh from android-all) declares
# them at their real public ids in a stub "android" package; aapt merges it with framework-res.apk (-I twice).
mkdir -p "$W/fwsup"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$W/fwsup/AndroidManifest.xml"
aapt package -f -x -M "$W/fwsup/AndroidManifest.xml" -S "$BASE/build-tools/framework-supplement/res" -F "$W/fwsup.apk"

MANIFESTS=()
for d in "$W"/aar-main/*/ "$W"/aar-test/*/; do [ -f "${d}AndroidManifest.xml" ] && MANIFESTS+=("${d}AndroidManifest.xml"); done
"$JAVA" "$BASE/build-tools/ManifestMerge.java" "$W/AndroidManifest.xml" "$APP_PKG" "$BASE/src/main/AndroidManifest.xml" "${MANIFESTS[@]}"

EXTRA=$(IFS=:; echo "${PKGS[*]}")
RES_DIRS=()
[ -d "$BASE/src/main/res" ] && RES_DIRS+=(-S "$BASE/src/main/res")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS+=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$W/AndroidManifest.xml" "${RES_DIRS[@]}" "${S_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -I "$W/fwsup.apk" \
  --custom-package "$APP_PKG" --extra-packages "$EXTRA" \
  -J "$GEN" -F "$T/resources.ap_" --output-text-symbols "$W" \
  > "$W/aapt.log" 2>&1 || { grep -v 'ResourceType W' "$W/aapt.log" >&2; exit 1; }
# (the "Package not found for resource #0101xxxx" warnings come from the framework supplement and are harmless)
grep -v -e 'ResourceType W' -e 'warning: Package not found for resource #0101' "$W/aapt.log" || true

# 3. Robolectric reads this from the test class path (same keys as the Android Gradle plugin writes)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$W/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
# 4. the sources that are built: src/main/java less build-tools/not-built.txt (a path a line, "#" starts a comment)
SRC=$T/src-build
rm -rf "$SRC"; cp -r "$BASE/src/main/java" "$SRC"
sed -e 's/#.*//' "$BASE/build-tools/not-built.txt" | while read -r f _; do [ -n "$f" ] && rm -f "$SRC/$f"; done
echo "android-prep: $(find "$SRC" -name '*.kt' -o -name '*.java' | wc -l) source files built"
echo "android-prep: $(find "$GEN" -name R.java | wc -l) R classes, $(ls "$W"/aar-main | wc -l) main + $(ls "$W"/aar-test | wc -l) test AARs"
