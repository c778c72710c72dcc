#!/usr/bin/env bash
# Unpacks the support library AARs that Maven copied, puts their classes on the class path and
# makes R (for the app and the library packages whose code reads its own R) with Debian's aapt.
# Called by Maven in generate-sources: aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/../.." && pwd)
gen=$target/generated-sources/aapt
res_args=()
unpack() { # unpack <aar dir> <classes dir> [res]
  local aar out
  while IFS= read -r aar; do
    out=$target/aar-unpacked/${aar#"$1"/}
    mkdir -p "$out" "$2"
    (cd "$out" && jar xf "$aar")
    if [ -f "$out/classes.jar" ]; then (cd "$2" && jar xf "$out/classes.jar"); fi
    if [ "${3:-}" = res ] && [ -d "$out/res" ]; then res_args+=(-S "$out/res"); fi
  done < <(find "$1" -name '*.aar' | sort)
}
unpack "$target/aar/main" "$target/classes" res
unpack "$target/aar/test" "$target/aar-test-classes"
rm -rf "$target/classes/META-INF" "$target/aar-test-classes/META-INF"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.compat:android.support.mediacompat \
  -J "$gen" -F "$target/resources.ap_"
# The app keeps its own Manifest.java; aapt's copy is not compiled.
rm -f "$gen/com/selrelia/tv/weather/Manifest.java"
