#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aar, puts their classes.jar on the class paths (target/classes for the app's libraries,
# target/test-classes for the test ones), then runs aapt over the app's and the libraries'
# resources. It writes R for the app and each library, the resource APK and the config through
# which Robolectric finds them. $1 is the framework-res.apk that aapt links against.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/aar/x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
pkgs=()
for kind in main test; do
    for aar in $t/aar/$kind/*.aar; do
        d=$t/aar/x/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$d"
        classes=$t/classes
        [ $kind = test ] && classes=$t/test-classes
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $classes -x 'META-INF/*'
        [ $kind = test ] && continue
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        if [ -d "$d/res" ]; then
            # aapt v1 rejects <id name="x"/> in values; it takes the older form.
            find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
            res+=(-S "$d/res")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" -S src/main/res "${res[@]}" \
    -A src/main/assets -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.evtavia.weddingphotoframe
END
