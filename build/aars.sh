#!/usr/bin/env bash
# Run by Maven in generate-sources, after copy-dependencies: unpacks each AAR's classes into the class
# folders (test-scope AARs into test-classes), then runs aapt for R and the packaged resources.
set -euo pipefail
target=target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aars/res"
resources=(-S src/main/res)
packages=()
for aar in "$target"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    out="$target/aars/res/$name"
    rm -rf "$out" && mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
    if [ -f "$target/aars/main/$name.aar" ]; then classes="$target/classes"; else classes="$target/test-classes"; fi
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$classes"
    if [ -f "$target/aars/main/$name.aar" ] && [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        resources+=(-S "$out/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${resources[@]}" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/app.ap_"
