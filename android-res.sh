#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied to target/aars into target/classes, and compiles
# src/main/res with the AARs' resources into R classes and target/resources.ap_ (Debian's aapt).
set -eu
T=target X=target/aar-x R=target/generated-sources/r
mkdir -p $T/classes $X $R
res="" extra=""
for aar in $T/aars/*.aar; do
    d=$X/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        unzip -qo "$aar" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x 'META-INF/*'; fi
        done
        if [ -d "$d/res" ]; then
            # What this aapt refuses: <id name=..> items, format= on android: attrs, @id before its +id.
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
            find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
    fi
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$" || true)" != 0 ]; then
        extra="$extra:$pkg"
    fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -m -J $R --extra-packages "${extra#:}" -F $T/resources.ap_
