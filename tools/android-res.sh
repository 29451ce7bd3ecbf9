#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources), after maven-dependency-plugin has
# copied every resolved .aar (direct and transitive) into $FILES.
# Args: FILES AAR_DIR CLASSES_DIR R_JAVA_DIR RESOURCES_APK FRAMEWORK_RES_APK EXTRA_R_PACKAGES(a:b:c)
#  1. unpack each AAR; put its classes.jar (+ libs/*.jar) contents into target/classes
#     (on the compile and test class paths; system-scope jars cannot work on a clean build)
#  2. make the AAR res/ folders digestible for Debian's aapt (v1, framework API 29)
#  3. aapt: R.java for the app package, the extra packages and every AAR package; resources apk
set -eu
exec </dev/null   # never read Maven's stdin
FILES="$1"; AAR="$2"; CLASSES="$3"; GEN="$4"; APK="$5"; FW="$6"; EXTRA="$7"
mkdir -p "$CLASSES" "$AAR"
FWATTRS="$AAR/.framework-attrs"
if [ ! -s "$FWATTRS" ]; then
  aapt dump resources "$FW" | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' | sort -u > "$FWATTRS"
fi
RES=""; PKGS="$EXTRA"
for f in "$FILES"/*.aar; do
  d="$AAR/$(basename "$f" .aar)"
  if [ ! -f "$d/.done" ]; then   # <groupId>.<artifactId>-<version>: contents never change
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$CLASSES"; fi
    done
    if [ -d "$d/res" ]; then
      # AAPT2 shorthand <id name="x"/> -> <item name="x" type="id"/>
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
      # android: attributes newer than the API 29 framework-res that aapt compiles against
      for a in $(grep -rhoE '(name="android:|[[:space:]]android:)[A-Za-z0-9_]+' "$d/res" | sed -E 's/.*android://' | sort -u | comm -23 - "$FWATTRS"); do
        echo "aar-res: $(basename "$d"): android:$a is unknown to framework-res, rewritten" >&2
        find "$d/res" -name '*.xml' -exec sed -i -E \
          -e "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>#g" \
          -e "/<item name=\"android:$a\"/d" \
          -e "s#[[:space:]]android:$a=\"[^\"]*\"##g" {} +
      done
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  # an R class for every AAR whose R.txt is non-empty (its code may use its own R)
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(grep -o -m1 ' package="[^"]*"' "$d/AndroidManifest.xml" | sed 's/.*="\(.*\)"/\1/')"
  fi
done
rm -f "$CLASSES/META-INF/MANIFEST.MF"   # the libraries' manifests are not ours
rm -rf "$FILES"   # copy-dependencies re-copies the current set next time: no stale versions in -S
rm -rf "$GEN"; mkdir -p "$GEN"

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res $RES \
  $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I "$FW" \
  -J "$GEN" \
  -F "$APK" \
  --extra-packages "$PKGS"
