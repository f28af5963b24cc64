#!/bin/sh
# Called by Maven (generate-sources) after copy-dependencies put every AAR in target/aar.
# Each AAR's classes.jar -> target/classes; all res -> one aapt run that writes
# R.java for the app and every library package, and the resource apk target/app.ap_.
set -e
cd target
rm -rf aars gen && mkdir -p aars classes gen
S= P=; [ -d ../src/main/assets ] && S="-A ../src/main/assets"
for a in aar/*.aar; do
  d=aars/$(basename $a .aar)
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
sed -i 's/<id name=/<item type="id" name=/' aars/*/res/values*/*.xml  # aapt2-only shorthand
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J gen -F app.ap_
javac -encoding UTF-8 -nowarn -d classes $(find gen -name R.java)
