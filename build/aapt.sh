#!/usr/bin/env bash
# Called by the pom in generate-sources, after maven-dependency-plugin has copied each AAR into $1/aar.
# Maven puts no AAR on a class path: each AAR's classes.jar (and libs/*.jar) goes into $1/classes, which is on it.
# Debian's aapt links src/main/res with the AARs' res into $1/resources.ap_ and writes R.java for the app and each
# library package; Robolectric finds the result through com/android/tools/test_config.properties.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/aar-res"
res_args=() packages=()
for file in "$out"/aar/*.aar; do
  name=$(basename "$file" .aar) aar=$out/aar/$(basename "$file" .aar)/
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    # aapt links against Android 10's framework and is stricter than the AARs' own build: three edits of their values.
    rm -rf "$out/aar-res/$name" && cp -r "$aar"res "$out/aar-res/$name"
    find "$out/aar-res/$name" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e '/android:lStar/d' \
      -e 's#<id name="([^"]*)"/>#<item name="\1" type="id"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' {} +
    res_args+=(-S "$out/aar-res/$name")
    packages+=("$pkg")
  fi
done
# play-services-auth-base marks zzdc's only constructor synthetic, so javac can't see the one that the first commit's
# gms/internal/auth/zzcv..zzcy call; clear that flag (ACC_SYNTHETIC) on it in the unpacked class.
zzdc=$out/classes/com/google/android/gms/internal/auth/zzdc.class
read -r init ctor <<<"$(javap -v "$zzdc" | sed -n -E 's/^ *#([0-9]+) = Utf8 +(<init>|\(Lcom\/google\/android\/gms\/internal\/auth\/zzcz;Ljava\/lang\/String;Ljava\/lang\/Object;ZLcom\/google\/android\/gms\/internal\/auth\/zzdb;\)V)$/\1/p' | paste -sd' ')"
python3 -c 'import sys, struct; path, init, ctor = sys.argv[1], int(sys.argv[2]), int(sys.argv[3]); b = open(path, "rb").read()
open(path, "wb").write(b.replace(struct.pack(">HHH", 0x1000, init, ctor), struct.pack(">HHH", 0, init, ctor)))' "$zzdc" "$init" "$ctor"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.velvinia.tabletorder
PROPS
