#!/bin/sh
# Build step run by Maven (generate-sources): unpacks the AAR libraries that
# maven-dependency-plugin copied to target/aars (their classes go onto the
# compile and test class path through target/classes, their res/ into the link),
# then links the app's resources with Debian's aapt against framework-res.apk,
# writing the R classes of the app and of every library package, and
# target/resources.ap_, which Robolectric loads (src/test/resources/.../test_config.properties).
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
packages=""
sources=""
for f in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  unzip -q -o "$f" -d "$d"
  case "$f" in $T/test-aars/*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
  done
  case "$f" in $T/test-aars/*) continue ;; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && packages="$packages:$p"
  if [ -d "$d/res" ]; then
    # What aapt v1 (Android 10) can't read in newer AARs, rewritten in the unpacked copy.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    sources="$sources -S $d/res"
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $sources $( [ -d src/main/assets ] && echo -A src/main/assets) \
  -I $FRAMEWORK --extra-packages "${packages#:}" \
  -J $T/generated-sources/r -F $T/resources.ap_
