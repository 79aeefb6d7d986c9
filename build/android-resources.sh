#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven downloads, puts their classes on the class path
# and runs aapt over the app's and the libraries' resources: R classes, the resource apk and the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aars"

unpack() { # $1: aar path, $2: folder that gets its classes
    local aar=$1 dest=$2 name dir
    name=$(basename "$aar" .aar)
    dir="$target/aars/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 reads neither <id/> items, formats on android: attributes nor plain @id/ references
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
    fi
    (cd "$dest" && { [ ! -f "$dir/classes.jar" ] || unzip -q -o "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || true; })
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$dest" && unzip -q -o "$jar" -x 'META-INF/*' 2>/dev/null || true)
    done
    echo "$dir"
}

{ tr ":" "\n" < "$target/aars-main.txt"; echo; } | sed '/^$/d' > "$target/aars-main.lst"
{ tr ":" "\n" < "$target/aars-test.txt"; echo; } | sed '/^$/d' > "$target/aars-test.lst"

resources=()
packages=()
while read -r aar; do
    dir=$(unpack "$aar" "$target/classes")
    if [ -d "$dir/res" ]; then
        resources+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done < "$target/aars-main.lst"
while read -r aar; do
    grep -qxF "$aar" "$target/aars-main.lst" || unpack "$aar" "$target/test-classes" > /dev/null
done < "$target/aars-test.lst"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${resources[@]}" -A "$base/src/main/assets" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/app.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=ir.miteTor.padidehsun
EOF
