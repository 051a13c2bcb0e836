#!/usr/bin/env bash
# Build steps Maven has no plugin for, run by the pom from the project's root.
#   resources: unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their
#              classes on the class path, makes R with Debian's aapt and tells Robolectric where
#              the app's manifest and resources are.
#   native <java.home>: builds the C stand-ins in stubs/native into target/native.
set -e
T=target
case "$1" in
resources)
  rm -rf $T/aar-x
  mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r $T/test-classes/com/android/tools
  pkgs=""; res=""
  for scope in compile test; do
    out=$PWD/$T/classes; [ $scope = test ] && out=$PWD/$T/test-classes
    for a in $T/aar/$scope/*.aar; do
      [ -f "$a" ] || continue
      d=$PWD/$T/aar-x/$(basename "$a" .aar)
      mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$a")
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -rf META-INF)
      done
      if [ $scope = compile ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
        [ -d "$d/res" ] && res="$res -S $d/res"
      fi
    done
  done
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/app.ap_ \
    --extra-packages "${pkgs#:}" -S src/main/res $res
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dranerix.ycrs\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/app.ap_" > $T/test-classes/com/android/tools/test_config.properties
  ;;
native)
  mkdir -p $T/native
  for c in stubs/native/*.c; do
    [ -f "$c" ] || continue
    gcc -shared -fPIC -O2 -I"$2/include" -I"$2/include/linux" -I$T/jni-headers \
      -o $T/native/lib$(basename "$c" .c).so "$c" -lm
  done
  ;;
esac
