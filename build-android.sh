#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs, makes R and the resource apk
# with Debian's aapt, and makes the store stand-in's certificate (argument: its password).
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar-res $T/generated-sources/r
res=() pkgs=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    out=$T/classes
    case $name in monitor-*|espresso-*) out=$T/test-classes ;; esac
    rm -rf $T/aar-tmp && mkdir $T/aar-tmp && unzip -q -o "$aar" -d $T/aar-tmp
    for jar in $T/aar-tmp/classes.jar $T/aar-tmp/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $out
    done
    if [ -d $T/aar-tmp/res ] && [ -f $T/aar-tmp/R.txt ]; then
        rm -rf $T/aar-res/$name && mv $T/aar-tmp/res $T/aar-res/$name
        sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' $T/aar-res/$name/values/*.xml 2>/dev/null || true
        res+=(-S $T/aar-res/$name)
        pkgs+=($(sed -n -E 's/.*package="([^"]+)".*/\1/p' $T/aar-tmp/AndroidManifest.xml | head -1))
    fi
done
rm -rf $T/aar-tmp
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lordator.applinked
EOF
[ -f $T/store.p12 ] || keytool -genkeypair -keystore $T/store.p12 -storetype PKCS12 -storepass "$1" \
    -alias store -keyalg RSA -validity 3650 -dname CN=store.example -ext SAN=dns:store.example
