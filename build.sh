#!/usr/bin/env bash
# Builds and runs the app with Maven, Debian's aapt and Robolectric (the app's host here).
#   bash build.sh [test]        unpack the AARs, make R and the resource package, compile, run the tests
#   bash build.sh compile       the same without the tests
#   bash build.sh start         start the app: stand-in server, MainApplication, HomeScreen (screenshot)
#   bash build.sh server [port] run the stand-in server alone (default port 8080)
set -euo pipefail
cd "$(dirname "$0")"
A=target/android

prepare() {
  if [ ! -f $A/libs.jar ] || [ pom.xml -nt $A/libs.jar ]; then
    rm -rf $A
    mkdir -p $A/deps $A/aar $A/classes
    mvn -q -B dependency:copy-dependencies -DoutputDirectory=$A/deps
    for aar in $A/deps/*.aar; do
      d=$A/aar/$(basename "$aar" .aar)
      unzip -qo "$aar" -d "$d"
      if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $A/classes; fi
      for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $A/classes; fi; done
      # AAR values write ids as <id name="x"/>; this aapt wants <item type="id" name="x"/>.
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
      fi
    done
    (cd $A/classes && jar cfM ../libs.jar .)
  fi
  local res=() pkgs=com.peldera.peldera_library
  for d in $A/aar/*; do
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res+=(-S "$d/res")
      pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
  done
  rm -rf $A/gen && mkdir -p $A/gen $A/config/com/android/tools
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $A/gen \
    --extra-packages "$pkgs" -F $A/resources.ap_
  # Added apart: aapt refuses asset names that differ only in case (Target.png, target.png).
  (cd src/main && zip -0 -qr ../../$A/resources.ap_ assets)
  cat > $A/config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$A/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.solridex.cryptopop
PROPS
}

prepare
case "${1:-test}" in
  test) mvn -B test ;;
  compile) mvn -q -B test-compile ;;
  start) mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false ;;
  server)
    mvn -q -B compile
    java -cp "target/classes:$(ls $A/deps/*.jar | tr '\n' ':')" standin.StandInServer "${2:-8080}" ;;
  *) echo "usage: bash build.sh [test|compile|start|server [port]]" >&2; exit 2 ;;
esac
