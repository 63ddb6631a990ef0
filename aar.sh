#!/bin/sh -e
# Run by mvn (initialize) after maven-dependency-plugin copied the AARs to target/dependency: unpacks them,
# puts their classes into target/classes, patches their res for Debian's aapt (v1), and makes the R classes
# (the app's and every library's with res) and target/res.apk, which Robolectric loads.
cd target
[ -f res.apk ] && [ -z "$(find ../src/main/res ../src/main/AndroidManifest.xml ../pom.xml -newer res.apk)" ] && exit 0
S=; P=
for a in dependency/*.aar; do d=${a%.aar}; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] || continue
  S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  find $d/res -name '*.xml' | xargs -r sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/="@id\//="@+id\//g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g'
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $S -J r --extra-packages ${P#:} -F res.apk
javac -nowarn -d classes $(find r -name R.java)
