#!/usr/bin/env bash
# Build step, run by Maven before compiling: unpacks the AndroidX AARs (their classes into
# target/classes, Robolectric's own test-scope ones into target/test-classes) and compiles the
# app's resources and assets, with the AARs' resources, through Debian's aapt into
# target/resources.ap_. The R classes of the AARs are generated; the app's own R is the committed
# R.java, whose numbers res/values/public.xml keeps.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=() packages=()
for aar in $t/aars-main/*.aar $t/aars-test/*.aar; do
    name=$(basename "$aar" .aar)
    [ -d $t/aar/$name ] && continue
    unzip -qo "$aar" -d $t/aar/$name
    out=$t/classes
    [[ $aar == $t/aars-test/* ]] && out=$t/test-classes
    for jar in $t/aar/$name/classes.jar $t/aar/$name/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    [[ $aar == $t/aars-test/* ]] && continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$name/AndroidManifest.xml | head -n 1)")
    if [ -d $t/aar/$name/res ]; then
        # This aapt takes no <id name="x"/> in values, only <item type="id" name="x"/>
        find $t/aar/$name/res -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S $t/aar/$name/res)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm $t/generated-sources/r/de/brarato/katechismus/R.java
