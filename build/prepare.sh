#!/usr/bin/env bash
# Android side of the Maven build, run by maven-antrun-plugin in generate-sources:
#  1. unpacks each AAR that maven-dependency-plugin copied into target/aar, and puts its classes
#     into target/classes (Maven puts no AAR on a class path);
#  2. runs Debian's aapt over src/main/res and every AAR's res/, giving R.java for the app, the
#     packages the code names, and each library, plus the resource apk that Robolectric reads;
#  3. writes Robolectric's test_config.properties;
#  4. builds the engine stand-in (stubs/engine) into target/native/libdygame.so with gcc.
set -euo pipefail
base=$1
jhome=$2
target=$base/target
jar=$jhome/bin/jar
[ -x "$jar" ] || jar=jar

mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/native"

# 1. AARs
res_args=()
packages=(com.renletra com.alexvasilkov.gestures com.zallarix.pushservice.sdk)
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir=${aar%.aar}
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && "$jar" xf "$aar")
    for inner in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$inner" ] && (cd "$target/classes" && "$jar" xf "$inner")
    done
    rm -rf "$target/classes/META-INF"
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

# 2. Resources, and the assets: the app's with the tests' own (src/test/assets) merged in
rm -rf "$target/merged-assets"
mkdir -p "$target/merged-assets"
for assets in "$base/src/main/assets" "$base/src/test/assets"; do
  if [ -d "$assets" ]; then cp -r "$assets/." "$target/merged-assets/"; fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$target/merged-assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

# 3. Robolectric's view of the app
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/merged-assets
android_custom_package=com.zallarix.thtw.gp
PROPS

# 4. Engine stand-in
for lib in "$base"/stubs/engine/*/; do
  [ -d "$lib" ] || continue
  name=$(basename "$lib")
  srcs=("$lib"*.c)
  [ -e "${srcs[0]}" ] || continue
  gcc -shared -fPIC -O1 -Wall -I"$jhome/include" -I"$jhome/include/linux" \
    -o "$target/native/lib$name.so" "${srcs[@]}"
done
