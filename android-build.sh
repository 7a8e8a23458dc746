#!/bin/bash
# Called by pom.xml in generate-sources: unpacks the AARs that the dependency plugin copied to
# target/aar (classes into target/classes, androidx.test:monitor's into target/test-classes),
# then runs Debian's aapt over src/main/res and the AARs' resources. aapt makes the R classes
# (com.sy.elecyc.R, the two SDK R packages and each AAR's) into target/main-src and the
# resource package that Robolectric loads (target/resources.ap_).
# The AARs' value files are written in a newer form than this aapt reads: <id> tags become
# <item type="id">, android attributes lose a redefined format and their repeats, and
# android:lStar (API 31) is dropped.
set -e
target=$1
base=$(cd "$target/.." && pwd)
cd "$target/aar"
rm -rf ../aar-res; mkdir -p ../aar-res ../classes ../test-classes
sources=""
packages="com.baidu.navisdk.embed:com.baidu.baidumapsdk_api"
for f in *.aar; do
  n=${f%.aar}
  rm -rf "$n"; mkdir "$n"
  (cd "$n" && jar xf "../$f")
  if [ "$n" = test-monitor ]; then
    (cd ../test-classes && jar xf "../aar/$n/classes.jar")
    continue
  fi
  (cd ../classes && jar xf "../aar/$n/classes.jar")
  packages="$packages:$(grep -o 'package="[^"]*"' "$n/AndroidManifest.xml" | cut -d'"' -f2)"
  if [ -d "$n/res" ]; then
    cp -r "$n/res" "../aar-res/$n"
    sources="$sources -S $target/aar-res/$n"
  fi
done
find ../classes/META-INF ../test-classes/META-INF -type f ! -name "*.kotlin_module" -delete 2>/dev/null || true
find ../aar-res -name '*.xml' -path '*values*' | xargs perl -0pi -e '
  s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
  s/\s*<attr name="android:lStar"\s*\/>//g;
  s{(<declare-styleable.*?</declare-styleable>)}{my $b=$1; my %s; $b=~s/(\s*<attr name="([^"]+)"\s*\/>)/$s{$2}++ ? "" : $1/ge; $b}gse'
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $sources -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J "$target/main-src" -F "$target/resources.ap_" 2>&1 | grep -v "^    (skipping" || true
test -f "$target/resources.ap_"
mkdir -p ../test-classes/com/android/tools
cat > ../test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.sy.elecyc
PROPS
