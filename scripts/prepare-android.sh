#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that the build copied, puts their
# classes into a class folder and, for the main build, compiles the app's resources together with
# those of the AARs into R.java (one R per library package) and a resource package for Robolectric.
# usage: prepare-android.sh <aar folder> <class folder> [<framework-res.apk> <R folder> <resource package>]
set -euo pipefail
aars=$1 classes=$2 work=$1/unpacked
rm -rf "$work"
mkdir -p "$work" "$classes"
res=(-S src/main/res)
packages=()
for aar in "$aars"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$work/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
[ $# -ge 5 ] || exit 0
mkdir -p "$4"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$3" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$4" -F "$5"
