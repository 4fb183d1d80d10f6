#!/usr/bin/env bash
# Run by the build: unpacks the classes of libs.txt into target/classes (test ones into
# target/test-classes), makes R and the resource apk with aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target/android
mkdir -p $T/assets target/classes target/test-classes/com/android/tools
if [ ! -f $T/stamp ] || [ libs.txt -nt $T/stamp ]; then
  rm -rf $T/lib $T/res $T/packages
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
    grep -v '^#' libs.txt | while IFS=: read -r g a v t s; do
      g=${g:-$last}; last=$g
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-aar}</type><scope>${s:-compile}</scope><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'; } > $T/pom.xml
  mvn -q -B -f $T/pom.xml dependency:copy-dependencies -DoutputDirectory=lib -Dmdep.useSubDirectoryPerScope=true
  for f in $T/lib/*/*; do
    out=target/classes; [[ $f == */test/* ]] && out=target/test-classes
    jars=$f
    if [[ $f == *.aar ]]; then
      d=$T/aar/$(basename $f .aar); rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
      jars=$(ls $d/classes.jar $d/libs/*.jar 2>/dev/null || true)
      [ -d $d/res ] && mkdir -p $T/res && cp -r $d/res $T/res/${d##*/} && sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml >> $T/packages
      [ -d $d/assets ] && cp -r $d/assets/. $T/assets/
    fi
    for j in $jars; do unzip -qqo $j -x module-info.class 'META-INF/versions/*' -d $out; done
  done
  # aapt v1 reads neither aapt2's <id name="x"/> nor API 31's lStar
  find $T/res -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' -e '/android:lStar/d' {} +
  touch $T/stamp
fi
rm -rf $T/gen && mkdir -p $T/gen
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res \
  $(for r in $T/res/*; do echo -S $r; done) -A $T/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages $(sort -u $T/packages | paste -sd:) -J $T/gen -F target/resources.ap_
javac -nowarn -d target/classes $(find $T/gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ru.cyvolor.homemedkit\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
