#!/bin/bash
# Unpacks each AAR that copy-dependencies put in aar/: its res/ and manifest stay under aar-unpacked/<name>/
# for aapt, and all classes.jar (and libs/*.jar) are merged into aar-classes.jar.
set -e
rm -rf aar-unpacked merged-classes aar-classes.jar
mkdir -p aar-unpacked merged-classes
for f in aar/*.aar; do
  n=$(basename "$f" .aar)
  unzip -q -o "$f" -d "aar-unpacked/$n"
  # aapt 1 reads an id only in the form <item type="id" .../>
  # and an id that a layout names before the view that declares it only with @+id; it takes an attribute
  # only once in a styleable, and an android: attribute there without a format
  [ -d "aar-unpacked/$n/res/values" ] && sed -i 's/<id name=/<item type="id" name=/' "aar-unpacked/$n"/res/values/*.xml
  [ -d "aar-unpacked/$n/res" ] && find "aar-unpacked/$n/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  [ -d "aar-unpacked/$n/res/values" ] && perl -pi -e 'if (/<declare-styleable/) { my %s; s{(<attr name="([^"]+)"/>)}{$s{$2}++ ? "" : $1}ge; s{<attr format="[^"]*" name="android:}{<attr name="android:}g }' "aar-unpacked/$n"/res/values/*.xml
  for j in "aar-unpacked/$n/classes.jar" "aar-unpacked/$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d merged-classes
  done
done
rm -f merged-classes/META-INF/MANIFEST.MF merged-classes/META-INF/*.SF merged-classes/META-INF/*.RSA
(cd merged-classes && jar cf ../aar-classes.jar .)
