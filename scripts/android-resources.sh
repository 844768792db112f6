#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AndroidX/Material AARs that the build copied to
# target/aar (classes onto the class path, res/ for aapt), then has Debian's aapt make R and the
# resource apk that Robolectric reads.
set -euo pipefail
T=target
rm -rf "$T/aar/unpacked" "$T/aar/res"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar/unpacked" "$T/aar/res"
packages=()
res_args=()
unpack() {  # aar, class folder
  local name; name=$(basename "$1" .aar)
  local dir="$T/aar/unpacked/$name"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  [ -d "$dir/res" ] || return 0
  # aapt v1 reads these AARs' res/ (written for aapt2) only after three rewrites, on a copy
  cp -r "$dir/res" "$T/aar/res/$name"
  find "$T/aar/res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  find "$T/aar/res/$name" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  res_args+=(-S "$T/aar/res/$name")
}
for aar in "$T"/aar/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
