#!/bin/bash
# Makes R.java for the app and every library package, and the resource apk, with Debian's aapt;
# then unpacks each AAR's classes where javac, kotlinc and surefire see them.
# Arguments: <AARs dir (each is unpacked beside itself)> <R sources dir> <resource apk> <classes dir>
set -e
aars="$1"; rdir="$2"; apk="$3"; classes="$4"
root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$rdir" "$classes"
for aar in "$aars"/*.aar; do
  d="${aar%.aar}"
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
done
# lifecycle-runtime 2.3.1 writes <id name=".."/>, which this aapt rejects.
find "$aars" -path '*/res/values/values.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' {} +
resdirs=(); packages=(com.module)
for d in "$aars"/*/; do
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages+=("$p")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${resdirs[@]}" -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$rdir" -F "$apk"
for d in "$aars"/*/; do
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
done
exit 0
