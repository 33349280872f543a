#!/usr/bin/env bash
# Does what the Android build tools would, with Debian's aapt and gcc: puts the aars' classes on the
# classpath, makes R and the resources apk, builds the JNI stand-in of libitprepaid (stubs/native)
# and writes the test_config.properties through which Robolectric finds the app.
# Called by the pom (generate-sources) with the JDK's home as its argument.
set -euo pipefail
cd "$(dirname "$0")"
java_home=$1
base=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/native
res=()
packages=()
for aar in $t/aars-main/*.aar $t/aars-test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    [ -d "$dir" ] && continue
    unzip -qo "$aar" -d "$dir"
    out=$t/classes
    [ -f "$t/aars-main/$name.aar" ] || out=$t/test-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
done
for aar in $t/aars-main/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ] || continue
    sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' "$dir"/res/values*/*.xml
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I $framework --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F $t/itprepaid.apk "${assets[@]}"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    stubs/native/itprepaid.c -o $t/native/libitprepaid.so
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$base/$t/itprepaid.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.mx.pelriza.itprepaid
EOF
