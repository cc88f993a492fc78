#!/usr/bin/env bash
# Generic AAR + aapt step (exec-maven-plugin, generate-sources). $1 = basedir, $2 = target dir.
# Reads target/aars-main.txt / aars-test.txt written by dependency:build-classpath (':'-separated).
set -euo pipefail
BASE=$1; OUT=$2; PKG=com.lannotix.caloriescalculator
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk    # API 29; aapt can't read android-all
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$OUT/aar" "$OUT/classes" "$OUT/test-classes"
unz() {   # unz ZIP DIR  (unzip is on the image; the JDK's jar is a slower fallback)
  if command -v unzip >/dev/null; then unzip -qqo "$1" -d "$2"; else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi
}
split() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }   # the file has no final newline

# 1. explode each AAR once; its classes.jar (+ libs/*.jar) go into the given classes dir
explode() {   # explode AAR CLASSES_DIR -> prints the exploded dir
  local d="$OUT/aar/$(basename "$1" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unz "$1" "$d"
    # resources written for aapt2, fixed up for aapt v1:
    #  <id name="x"/> -> <item type="id" name="x"/>; no format= on android:* attrs inside declare-styleable
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    #  forward references to ids declared later in the same layout: "@id/ -> "@+id/
    find "$d" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    touch "$d/.done"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$2"; done
  rm -rf "$2/module-info.class" "$2/META-INF/versions" "$2/META-INF/MANIFEST.MF"
  echo "$d"
}
RES=(); PKGS=()
while read -r aar; do
  d=$(explode "$aar" "$OUT/classes")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class only for libraries whose R.txt lists symbols (or that ship none)
  if [ -n "$p" ] && [ "$p" != "$PKG" ] && { [ -s "$d/R.txt" ] || [ ! -f "$d/R.txt" ]; }; then PKGS+=("$p"); fi
done < <(split "$OUT/aars-main.txt")
while read -r aar; do   # test-only AARs (androidx.test:monitor, espresso-idling-resource): classes only
  grep -qF "$aar" "$OUT/aars-main.txt" || explode "$aar" "$OUT/test-classes" >/dev/null
done < <(split "$OUT/aars-test.txt")

# 2. ONE aapt run -> R.java (final ids) for the app and the libraries + the resource apk, so ids agree.
#    First -S wins on duplicates: app res first, then AARs in Maven order.
GEN="$OUT/generated-sources/r"; rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")   # binary mode reads assets from the apk
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" \
  -J "$GEN" -F "$OUT/resources.ap_"

# 3. Robolectric (binary resource mode) finds the app's manifest, resources and assets through this file
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=$PKG
PROPS
echo "android-prepare: $((${#RES[@]} / 2)) AAR res dirs, R for $PKG + ${#PKGS[@]} library packages"
