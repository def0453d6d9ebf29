#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and runs aapt once over the app's
# resources and every AAR's, making target/resources.ap_ and the R classes. Called by the pom (exec-maven-plugin).
set -euo pipefail
base=$1; out=$2
aars=$out/aars; unpacked=$out/aar; classes=$out/classes; gen=$out/generated-sources/r
mkdir -p "$unpacked" "$classes" "$gen" "$base/src/main/assets"
res_args=(); packages=zw.co.c2.gloo
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/res/values/values.xml" ] && sed -i 's/<id name=/<item type="id" name=/g' "$dir/res/values/values.xml"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x "META-INF/*" >/dev/null 2>&1
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x "META-INF/*" >/dev/null 2>&1; done
  case "$name" in com.android.support.*|android.arch.*) continue ;; esac  # class-only: pre-AndroidX resources clash
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$pkg" != androidx.cardview ] && packages=$packages:$pkg
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$packages" -F "$out/resources.ap_"
