#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path (target/classes),
# patches their res for Debian's aapt 1, links all res against the API 29 framework and writes R for the app and each library.
set -euo pipefail
base=$1; target=$2
aars=$target/aars; classes=$target/classes; rdir=$target/generated-sources/r; assets=$target/merged-assets
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$aars" "$rdir" "$assets"; mkdir -p "$aars" "$classes" "$rdir" "$assets"
res_args=(-S "$base/src/main/res"); packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir=$aars/$name
  mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'; done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
      's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"
rm -rf "$target/aar-files"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$assets" \
  -I "$framework" -J "$rdir" --extra-packages "$extra" -F "$target/resources.ap_"
