#!/usr/bin/env bash
# Build step: unpacks the AARs that Maven copied into target/aars (classes.jar and libs/*.jar
# into target/classes, res/ for linking), links src/main/res with the AARs' res through aapt2
# against Debian's framework-res.apk, writes R.java for every R package the code imports, and
# tells Robolectric where the manifest and the linked resources are.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aars"; unpacked="$target/aar-unpacked"; flat="$target/aapt-flat"
classes="$target/classes"; gen="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$unpacked" "$flat" "$classes" "$gen" "$target/test-classes"

overlays=(); libpackages=""
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$unpacked/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
    done
    rm -f "$flat/$name.zip"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
    fi
    touch "$dir/.done"
  fi
  if [ -f "$flat/$name.zip" ]; then
    overlays+=(-R "$flat/$name.zip")
    libpackages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done

rm -f "$flat/app.zip"
if [ -d "$base/src/main/res" ]; then
  aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
  overlays+=(-R "$flat/app.zip")
fi

packages=com.fendadex.obberen.pad:com.fendadex.obberen.core:com.brarevik.layabox:com.selvolin.share:com.selvolin.imageloader:com.luck.picture.lib:com.i61.module.log:com.fendadex.think.evaluation:cn.obberen.wonderparent.pro.base
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$gen"; mkdir -p "$gen"
aapt2 link -o "$target/resources.apk" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --auto-add-overlay --java "$gen" --extra-packages "$packages$libpackages" \
  --min-sdk-version 21 --target-sdk-version 34 "${assets[@]}" "${overlays[@]}"

# ButterKnife's R2: for each package whose R2 the code imports, a copy of its R named R2.
for pkg in $(grep -rhoE 'import [A-Za-z0-9_.]+\.R2;' "$base/src/main/java" | sed -E 's/import (.*)\.R2;/\1/' | sort -u); do
  dir="$gen/${pkg//.//}"
  sed 's/^public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=cn.obberen.wonderparent.pro
PROPS
