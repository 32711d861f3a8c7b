#!/bin/bash
# Run by Maven: unpacks the AARs that it copied into $1, puts their classes on the class path
# (target/classes) and packages the app's resources with theirs through Debian's aapt. The app's own
# R stays as committed; aapt writes the R classes of the libraries.
set -e
aars=$1
target=$(dirname "$aars")
out=$target/generated-sources/r
mkdir -p "$target/classes" "$out"
res=(-S src/main/res)
packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -q "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/classes"; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"); fi
done
aapt package -f -m --auto-add-overlay -0 ttf -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" -J "$out" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm "$out/com/example/tacotopia/R.java"
