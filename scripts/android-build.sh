#!/bin/sh
# Run by Maven at generate-sources: puts the classes of the AARs that copy-dependencies left in
# target/aars onto the class path (target/classes, test-scope ones into target/test-classes) and runs
# aapt to make the R classes and the resource APK that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-res
RES_ARGS=""
PKGS=""
for scope in compile runtime test; do
  [ -d $T/aars/$scope ] || continue
  if [ $scope = test ]; then OUT=$T/test-classes; else OUT=$T/classes; fi
  for aar in $T/aars/$scope/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-res/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d $OUT -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d $OUT -x 'META-INF/*'
    done
    if [ $scope != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      RES_ARGS="$RES_ARGS -S $dir/res"
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      PKGS="${PKGS:+$PKGS:}$pkg"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res $RES_ARGS --extra-packages "$PKGS" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -J $T/generated-sources/r -F $T/resources.ap_
# The manifest's permissions are in the project's own source com.velneria.partywork.Manifest.
rm -f $T/generated-sources/r/com/velneria/partywork/Manifest.java
