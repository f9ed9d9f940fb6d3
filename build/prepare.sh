#!/usr/bin/env bash
# Run by pom.xml in generate-sources (arguments: Maven's home, the local repository): puts the
# classes of the libraries in android-deps.txt into target/classes and target/test-classes, and
# compiles the resources with Debian's aapt into target/resources.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/deps $t/gen && mkdir -p $t/deps/aar $t/gen $t/classes $t/test-classes/com/android/tools
scope=compile
{
	echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
	grep -v '^#' build/android-deps.txt | while read -r g v type artifacts; do
		[ "$g" = "[test]" ] && scope=test && continue
		for a in $artifacts; do
			echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$type</type><scope>$scope</scope>"
			echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
		done
	done
	echo '</dependencies></project>'
} >$t/deps/pom.xml
"$1/bin/mvn" -q -B -f $t/deps/pom.xml -Dmaven.repo.local="$2" \
	org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -Dmdep.useSubDirectoryPerScope

# Unzips into a class folder, leaving out what makes it a module (11: none was there).
unz() { unzip -q -o "$1" -d "$2" -x module-info.class 'META-INF/versions/*' 2>/dev/null || [ $? = 11 ]; }

res=(-S src/main/res)
packages=()
for scope in compile test; do
	out=$t/classes && [ $scope = test ] && out=$t/test-classes
	for f in $t/deps/target/dependency/$scope/*; do
		case "$f" in
		*.jar) unz "$f" $out ;;
		*.aar)
			d=$t/deps/aar/$(basename "$f" .aar) && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
			for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" $out; done
			if [ $scope = compile ] && [ -d "$d/res" ]; then
				res+=(-S "$d/res")
				[ -s "$d/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
			fi
			;;
		esac
	done
done

# aapt reads neither aapt2's short id form nor the attributes that API 29's framework lacks.
find $t/deps/aar -path '*/res/values*' -name '*.xml' -exec sed -i \
	-e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
	-e '/android:lStar/d' {} +
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
	"${res[@]}" -F $t/resources.ap_ -m -J $t/gen --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The app's own R.java stays in src/main/java; the libraries' R classes are compiled here.
rm -rf $t/gen/com/telderel/mgnotify
javac -nowarn -d $t/classes $(find $t/gen -name '*.java')
echo "android_resource_apk=$PWD/$t/resources.ap_" >$t/test-classes/com/android/tools/test_config.properties
