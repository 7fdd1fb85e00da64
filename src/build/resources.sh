#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class paths and
# compiles the app's and the libraries' resources with aapt: the R classes (compiled straight
# into target/classes) and target/resources.ap_, the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APK=$T/resources.ap_

# Skipped while nothing that goes into it changed: the same AARs, no newer resource file.
ls $T/aars/main $T/aars/test > $T/aars.txt
if [ -f "$APK" ] && cmp -s $T/aars.txt $T/aars-built.txt && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer "$APK" | head -1)" ]; then
  exit 0
fi

rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res_dirs=()
packages=()
for aar in $T/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -qo "$aar" -d "$dir"
  if [ -f "$T/aars/main/$name.aar" ]; then classes=$T/classes; else classes=$T/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ "$classes" = $T/classes ] || continue
  if [ -d "$dir/res" ]; then
    # aapt v1 can't read some AAPT2-era forms: rewrite them.
    rm -rf "$dir"/res/*-v3[0-9] "$dir"/res/*-v3[0-9]-*
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    # aapt v1 wants an id declared before a layout refers to it.
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
packages+=(com.vanniktech.feature)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" -J $T/generated-sources/r -F "$APK"

find $T/generated-sources/r -name R.java > $T/r-sources.txt
javac -nowarn -proc:none -encoding UTF-8 -J-Xmx2g -d $T/classes @$T/r-sources.txt

cp $T/aars.txt $T/aars-built.txt
mkdir -p $T/test-classes/com/android/tools
echo "android_resource_apk=$(pwd)/$APK" > $T/test-classes/com/android/tools/test_config.properties
