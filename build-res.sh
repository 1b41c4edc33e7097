#!/usr/bin/env bash
# Build step run by the pom (antrun, generate-sources): unpacks every AAR that Maven copied to $AAR_DIR,
# puts its classes into $CLASSES, makes its resources readable by Debian's aapt 1, then links the app's
# and the libraries' resources: R.java for the app and each library package, and the resource APK that
# Robolectric loads.
set -e
cd "$AAR_DIR"
extra=''; res=''
for d in */; do
  d=${d%/}
  if [ ! -f "$d/.done" ]; then
    (cd "$d" && unzip -qo ./*.aar)
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$CLASSES" > /dev/null
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$CLASSES" > /dev/null; done
    if [ -d "$d/res" ]; then
      # aapt 1 rejects what newer AAR builds hold: API 30+ folders, <id name>, format= on android: attrs,
      # NN% dimens (fractions, and their references), and @id/ references to ids declared nowhere else
      rm -rf "$d"/res/*-v3?
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name=#<item type="id" name=#g' \
        -e 's#(<attr name="android:[A-Za-z]+") format="[a-z|]+"#\1#g' \
        -e 's#<attr format="[a-z|]+" (name="android:[A-Za-z]+")#<attr \1#g' \
        -e 's#<dimen name=("[^"]+")>([0-9.]+%)</dimen>#<item name=\1 type="fraction">\2</item>#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      for f in $(grep -rhoE '<item name="[^"]+" type="fraction">' "$d/res" | sed -E 's/<item name="([^"]+)".*/\1/' | sort -u); do
        grep -rlF "@dimen/$f<" "$d/res" | xargs -r sed -i "s#@dimen/$f<#@fraction/$f<#g"
      done
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res="$res -S $AAR_DIR/$d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    extra="$extra:$p"
  fi
done
cd "$OLDPWD"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I "$ANDROID_JAR" -J "$R_DIR" -F "$APK" --custom-package io.pridevia.homescout --extra-packages "${extra#:}"
