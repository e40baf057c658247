#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin has copied
# every AAR of the dependency graph to target/aar/main (compile+runtime scope) and target/aar/test (all).
#  1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes (main) or target/test-classes
#     (test-only AARs), where kotlinc, javac and surefire all find them;
#  2. runs Debian's aapt once over the app's res/ plus every AAR's res/, giving
#     target/sources/**/R.java for the app and for every AAR package that has resources
#     (same ids in all of them), and target/app-resources.ap_, the compiled resources Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar-x" "$T/sources"
mkdir -p "$T/aar-x" "$T/sources" "$T/classes" "$T/test-classes"

res_args=() pkgs=()
for aar in "$T"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dest="$T/test-classes"; [ -f "$T/aar/main/$name.aar" ] && dest="$T/classes"
  d="$T/aar-x/$name"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  # Fix-ups on the unpacked copy of the library's res/ for Debian's aapt 10 (the old aapt, framework API 29):
  #  - <id name="x"/> is aapt2 shorthand; aapt wants <item name="x" type="id"/>
  #  - android:lStar (API 31) is unknown to the API 29 framework-res.apk: drop it
  if [ -d "$d/res" ]; then
    { grep -rlE '<id name=|android:lStar' "$d/res" || true; } | xargs -r sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
      -e '/<attr name="android:lStar"[^>]*\/>/d' -e 's/ android:lStar="[^"]*"//g'
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# The app's manifest for aapt: foregroundServiceType="specialUse" (API 34) is unknown to the API 29
# framework-res.apk, so aapt gets a copy without it (Robolectric reads the manifest itself).
mkdir -p "$T/aapt-manifest"
sed -E 's/ android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > "$T/aapt-manifest/AndroidManifest.xml"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$T/aapt-manifest/AndroidManifest.xml" -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$T/sources" -F "$T/app-resources.ap_"
echo "android-res: $(ls "$T"/aar/test/*.aar | wc -l) AARs, R.java for the app + ${#pkgs[@]} library packages"
