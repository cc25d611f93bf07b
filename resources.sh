#!/usr/bin/env bash
# Builds the Android resources with Debian's aapt: com.sx.rider.R and the libraries' R classes,
# the resource apk, and the test config through which Robolectric loads them. The AARs'
# classes.jar go to target/classes (target/test-classes for test libraries).
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools $t/assets
res=(-S src/main/res)
pkgs=()
for f in $t/aars/*.aar $t/test-aars/*.aar; do
    aar=${f%.aar}
    classes=$t/classes
    case $f in $t/test-aars/*) classes=$t/test-classes ;; esac
    if [ ! "$aar" -nt "$f" ]; then
        rm -rf "$aar"; unzip -qo "$f" -d "$aar"
        # Debian's aapt (Android 10) knows ids only as <item type="id">.
        find "$aar" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
        # The scwang90 refresh AARs are published with support-library names (Gradle's Jetifier renames them).
        if [[ "${aar##*/}" == refresh-* ]]; then
            java -cp "$t/tools/*" org.pantsbuild.jarjar.Main process jetify.rules "$aar/classes.jar" $t/jetified.jar
            mv $t/jetified.jar "$aar/classes.jar"
        fi
        if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d $classes; fi
    fi
    # Material is here for its classes only: its res needs cardview's, which clashes with the
    # app's own androidx.cardview.R.
    if [ $classes = $t/classes ] && [ "${aar##*/}" != material ] && [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res+=(-S "$aar/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
PROPS
