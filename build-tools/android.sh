#!/usr/bin/env bash
# Puts the AAR dependencies on the class path and makes R.java with Debian's aapt (see README).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$base/target/android
mkdir -p "$out/aar" "$base/target/classes" "$base/target/test-classes/com/android/tools" "$base/target/generated-sources/r"
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" || true; }
main_aars=$(read_list "$out/aars-main.txt")
all_aars=$(read_list "$out/aars-all.txt")
res_args=()
pkgs=()
for aar in $all_aars; do
  name=$(basename "$aar" .aar)
  dir=$out/aar/$name
  dest=$base/target/test-classes
  if grep -qxF "$aar" <<< "$main_aars"; then dest=$base/target/classes; fi
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ "$dest" = "$base/target/classes" ] && [ -d "$dir/res" ]; then
      rm -rf "$dir"/res/*-v3[0-9] "$dir"/res/*-v3[0-9]-*
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#="@id/#="@+id/#g' {} +
    fi
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true; done
  if [ "$dest" = "$base/target/classes" ] && [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$base/target/generated-sources/r" \
  --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$base/target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.prinobex.superskazki
PROPS
