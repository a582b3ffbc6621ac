#!/usr/bin/env bash
# Puts the AARs' classes on Maven's class path, compiles the app's resources with Debian's aapt
# into R classes and target/resources.ap_, and tells Robolectric where they are.
# Run by exec-maven-plugin in generate-sources, after copy-dependencies has filled target/aars.
# $1: the framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
target=target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-unpacked"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar-unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt's framework (API 29) has no android:lStar; an attr of the app's own keeps the
        # styleable index that core's code reads, and is never set
        [ -f "$dir/res/values/values.xml" ] && sed -i 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' "$dir/res/values/values.xml"
    fi
    # androidx.test AARs come with Robolectric and belong on the test class path only
    case "$name" in
        androidx.test*) classes="$target/test-classes" ;;
        *) classes="$target/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case "$name" in
        androidx.test*) continue ;;
        # pre-AndroidX support resources clash with AndroidX's names: their R classes only
        com.android.support*) ;;
        *) [ -d "$dir/res" ] && res_args+=(-S "$dir/res") ;;
    esac
    # androidx.cardview keeps its committed R.java
    if [ -n "$package" ] && [ "$package" != androidx.cardview ] && [ -d "$dir/res" ]; then
        packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.quamelor.stamps
PROPS
