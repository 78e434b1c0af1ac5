#!/usr/bin/env bash
# Build step (called from the pom): unpacks the AARs that maven-dependency-plugin copied to target/aar,
# puts their classes on the class path, compiles the resources with Debian's aapt into R.java and a
# resource apk, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
base=$(cd "$1" && pwd)
target="$base/target"
aars="$target/aar"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # aar, classes dir
  local dir="${1%.aar}"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  # aapt 10 reads no <id name=".."/> tag (aapt2 syntax): write it as <item type="id">
  find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
  # nor Android 12's android:lStar (androidx.core): its R index becomes an alias of the app's lStar below
  find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
  return 0
}

res_args=(); packages=()
for aar in "$aars"/*.aar; do
  unpack "$aar" "$target/classes"
  dir="${aar%.aar}"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$aars"/classes-only/*.aar; do unpack "$aar" "$target/classes"; done
for jar in "$aars"/classes-only/*.jar; do unzip -qo "$jar" -d "$target/classes"; done
for aar in "$aars"/test/*.aar; do unpack "$aar" "$target/test-classes"; done

# the packaged assets; a packager's channel (-Dchannel=...) goes into config.properties
rm -rf "$target/assets"; cp -r "$base/src/main/assets" "$target/assets"
if [ -n "${2:-}" ]; then
  sed -i "s/^channel=.*/channel=$2/" "$target/assets/config.properties"
fi

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$target/assets" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"

find "$target/generated-sources/r" -name R.java -exec sed -i -E \
  's#^( *)public static (final )?int ColorStateListItem_lStar *= *([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#' {} +

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ellaro.demo
android_merged_assets=$target/assets
PROPS
