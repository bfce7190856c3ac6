#!/bin/bash
# Runs at generate-sources: links the sources that build, unpacks the AARs and links resources with aapt.
#   $1 the app package, $2 the other R packages (colon-separated)
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PKG=$1
R_PKGS=$2

# 1. sources: src/main/java less build/not-yet-built.txt, and stubs/
rm -rf $T/src-main && mkdir -p $T/src-main
grep -v '^\s*\(#\|$\)' build/not-yet-built.txt | sort -u > $T/not-yet-built.sorted || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > $T/all-sources
comm -23 $T/all-sources $T/not-yet-built.sorted | while read -r f; do
  mkdir -p "$T/src-main/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$T/src-main/$f"
done
if [ -d stubs ]; then
  (cd stubs && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
    mkdir -p "$T/src-main/$(dirname "$f")"; ln -s "$PWD/stubs/$f" "$T/src-main/$f"
  done
fi

# 2. AARs: classes onto the class path, res and package names for aapt
mkdir -p $T/classes $T/aar
overlays=()
pkgs=$R_PKGS
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' 'libs/*.jar' -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d $T/classes 2>/dev/null || true
    # Kotlin finds a library's top-level functions through its module file
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d $T/classes 2>/dev/null || true; done
    if [ -d "$dir/res" ]; then
      # aapt 1 (Debian) does not take some newer forms: rewrite them
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")/$1$2/g;
        s/(<attr\s+name="android:[^"]+")\s+format="[^"]*"/$1/g;
        s/"\@id\//"\@+id\//g;
        s{(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)}{ my ($a,$b,$c)=($1,$2,$3); my %seen; $b =~ s/(<attr\s+name="([^"]+)"[^>]*?(?:\/>|>.*?<\/attr>))/$seen{$2}++ ? "" : $1/gse; "$a$b$c" }gse;'
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && overlays+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ -d "$dir/res" ] && pkgs="$pkgs:$p"
  fi
done

# 3. resources: one aapt run writes R for the app and every other package
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(echo "$pkgs" | tr ':' '\n' | grep -v "^$APP_PKG\$" | sort -u | paste -sd:)" \
  -F $T/resources.ap_
