#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, or target/test-aar-classes for the
# test-scoped ones that Robolectric brings), runs aapt over our resources and
# theirs to make R and target/resources.ap_, and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
rm -rf target/aar-x target/test-aar-classes target/generated-sources/r
mkdir -p target/aar-x target/classes target/generated-sources/r
res=(); pkgs=(com.baijiayun.groupclassui com.nj.baijiayun.module_course com.nj.baijiayun.module_download com.nj.baijiayun.module_main com.nj.baijiayun.module_assemble)
mkdir -p target/test-aar-classes
for a in target/aars/test/*.aar; do unzip -qo "$a" classes.jar -d target/aar-x && unzip -qo target/aar-x/classes.jar -d target/test-aar-classes; done
for a in target/aars/compile/*.aar target/aars/runtime/*.aar; do
  [ -f "$a" ] || continue
  n=$(basename "$a" .aar); d=target/aar-x/$n; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d target/classes; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf target/classes/META-INF target/test-aar-classes/META-INF target/aar-x/classes.jar
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.galnovel.csj\n' \
  "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
