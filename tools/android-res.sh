#!/usr/bin/env bash
# Build step (phase generate-sources): unpacks the AndroidX AARs (classes into the output dir, resources
# collected), links all resources with Debian's aapt into R classes and target/resources.ap_, writes
# Robolectric's test_config.properties and links the compiled set into target/selected (the globs of
# tools/build-includes.txt plus -Dbuild.includes=a/**,b/**, under src/main/java and stubs/; a glob after ! leaves
# files out again).
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=$1
extra=${2:-}
cd "$top"
mkdir -p "$out/classes" "$out/aar-x" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=() pkgs=(com.xiaomi.aiasst.service.aicall com.xiaomi.aiassistant.common app app.res miuix.appcompat miuix.preference miui)
for aar in "$out"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar) dir="$out/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$out/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$out/resources.ap_" "$top/src/main/AndroidManifest.xml" \
  > "$out/test-classes/com/android/tools/test_config.properties"
set -f
pats=($(grep -v '^#' tools/build-includes.txt || true) ${extra//,/ })
set +f
shopt -s globstar nullglob
rm -rf "$out/selected"
for pat in "${pats[@]}"; do
  [[ $pat == !* ]] && continue
  for root in src/main/java stubs; do
    for f in $root/$pat; do
      if [[ -f $f && ( $f == *.java || $f == *.kt ) ]]; then
        mkdir -p "$out/selected/$(dirname "${f#$root/}")" && ln -sf "$top/$f" "$out/selected/${f#$root/}"
      fi
    done
  done
done
for pat in "${pats[@]}"; do
  if [[ $pat == !* ]]; then for f in "$out/selected"/${pat#!}; do if [[ -f $f ]]; then rm -f "$f"; fi; done; fi
done
mkdir -p "$out/selected"
