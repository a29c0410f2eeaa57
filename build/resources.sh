#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, puts their classes on the class
# paths, makes R and the resource apk with Debian's aapt, and writes Robolectric's
# test_config.properties.
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(pwd)
aars="$target/aars"
mkdir -p "$target/classes" "$target/test-libs" "$target/generated-sources/r" \
         "$target/generated-test-resources/com/android/tools"

for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$aars"/*/; do
    name=$(basename "$dir")
    dest="$target/classes"
    # androidx.test (monitor, idling resource) comes with Robolectric: surefire adds test-libs.
    case "$name" in androidx.test.*) dest="$target/test-libs";; esac
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        # Exit 11: nothing but META-INF in it (support-v4 is only a list of other AARs).
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=cl.qmd.quienllama
PROPS
