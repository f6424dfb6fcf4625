#!/bin/sh
# Unpacks the AAR libraries (classes into target/classes, resources for aapt2) and makes R with
# Debian's aapt2, linked against Debian's framework-res.apk; res/values/public.xml pins the ids.
set -e
t=target; aar=$t/aar; P=""; R=""
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/flat
for a in $aar/*.aar $aar/test/*.aar; do
  [ -f "$a" ] || continue
  n=$(basename $a .aar); d=$aar/x/$n; rm -rf $d; mkdir -p $d; (cd $d && jar xf $OLDPWD/$a)
  case $a in */test/*) o=$t/test-classes;; *) o=$t/classes;; esac
  [ -f $d/classes.jar ] && (cd $o && jar xf $OLDPWD/$d/classes.jar && rm -rf META-INF)
  if [ -d $d/res ]; then
    find $d/res -name "*.xml" -exec sed -i -e "/android:lStar/d" {} +
    aapt2 compile --dir $d/res -o $t/flat/$n.zip
    R="$R -R $t/flat/$n.zip"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
aapt2 compile --dir src/main/res -o $t/flat/app.zip
aapt2 link --auto-add-overlay ${P:+--extra-packages ${P#:}} --java $t/generated-sources/r \
  --manifest src/main/AndroidManifest.xml -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  $R $t/flat/app.zip -o $t/resources.ap_
