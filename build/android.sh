#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that Maven copied into
# target/aars (their classes.jar and libs/*.jar into target/classes, the test-only ones into
# target/test-classes) and makes R with aapt from the app's res and each AAR's res.
# Usage: build/android.sh <target dir> <framework-res.apk> [<R output dir> [<resource apk>]]
set -euo pipefail
T=$1
FRAMEWORK=$2
ROUT=${3:-$T/generated-sources/r}
APK=${4:-$T/resources.ap_}
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$ROUT"

unpack() { # <aar> <classes dir>
    local aar=$1 out=$2 d
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -f "$d/.done" ] || [ ! -f "$out/.aar-$(basename "$aar")" ]; then
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$out"; fi
        for j in "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
        done
        touch "$d/.done" "$out/.aar-$(basename "$aar")"
    fi
}

RES=()
PKGS=cn.pridetra.libumengshare
if [ -d "$T/aars/main" ]; then
    for aar in "$T"/aars/main/*.aar; do
        unpack "$aar" "$T/classes"
        d=$T/aar/$(basename "$aar" .aar)
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            RES+=(-S "$d/res")
            PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
        fi
    done
fi
if [ -d "$T/aars/all" ]; then
    for aar in "$T"/aars/all/*.aar; do
        if [ ! -f "$T/aars/main/$(basename "$aar")" ]; then unpack "$aar" "$T/test-classes"; fi
    done
fi

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${RES[@]}" \
    -J "$ROUT" --extra-packages "$PKGS" \
    -F "$APK"
